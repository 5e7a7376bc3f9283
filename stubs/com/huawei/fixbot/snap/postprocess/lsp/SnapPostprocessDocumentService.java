/*
 * Stand-in for the check-and-fix server, which cannot be had here: only what CodeCheckClient calls.
 */
package com.huawei.fixbot.snap.postprocess.lsp;

/**
 * The server's document service, which observes the rule set; the stand-in's one rule needs no
 * notice of rule changes.
 */
public class SnapPostprocessDocumentService {
}
