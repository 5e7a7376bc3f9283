/*
 * Stand-in for the IntelliJ platform (the host program), not its code: only what this library calls.
 */
package com.intellij.openapi.editor;

public class CaretModel {
    private final int offset;

    private final Caret currentCaret;

    CaretModel(int offset, Caret currentCaret) {
        this.offset = offset;
        this.currentCaret = currentCaret;
    }

    public int getOffset() {
        return offset;
    }

    public Caret getCurrentCaret() {
        return currentCaret;
    }
}
