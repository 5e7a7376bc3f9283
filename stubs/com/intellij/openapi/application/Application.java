/*
 * Stand-in for the IntelliJ platform (the host program), not its code: only what this library calls.
 */
package com.intellij.openapi.application;

import com.intellij.openapi.util.Computable;

public class Application {
    /**
     * Runs the computation at once: this stand-in has no event thread or write actions to guard against.
     */
    public <T> T runReadAction(Computable<T> computation) {
        return computation.compute();
    }
}
