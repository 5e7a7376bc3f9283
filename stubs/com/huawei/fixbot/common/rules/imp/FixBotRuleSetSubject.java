/*
 * Stand-in for the check-and-fix server, which cannot be had here: only what CodeCheckClient calls.
 */
package com.huawei.fixbot.common.rules.imp;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared subject that keeps the observers of the rule set.
 */
public class FixBotRuleSetSubject {
    private static final FixBotRuleSetSubject INSTANCE = new FixBotRuleSetSubject();

    private final List<Object> observers = new ArrayList<>();

    public static FixBotRuleSetSubject getInstance() {
        return INSTANCE;
    }

    public void registerObserver(Object observer) {
        observers.add(observer);
    }
}
