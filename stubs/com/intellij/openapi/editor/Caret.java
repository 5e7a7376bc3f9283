/*
 * Stand-in for the IntelliJ platform (the host program), not its code: only what this library calls.
 */
package com.intellij.openapi.editor;

public class Caret {
    private final LogicalPosition logicalPosition;

    Caret(LogicalPosition logicalPosition) {
        this.logicalPosition = logicalPosition;
    }

    public LogicalPosition getLogicalPosition() {
        return logicalPosition;
    }
}
