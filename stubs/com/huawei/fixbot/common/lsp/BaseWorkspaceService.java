/*
 * Stand-in for the check-and-fix server, which cannot be had here: only what CodeCheckClient calls.
 */
package com.huawei.fixbot.common.lsp;

/**
 * The stand-in serves no workspace, so this service has nothing to do.
 */
public class BaseWorkspaceService {
}
