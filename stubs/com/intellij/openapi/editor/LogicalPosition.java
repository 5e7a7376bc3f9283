/*
 * Stand-in for the IntelliJ platform (the host program), not its code: only what this library calls.
 */
package com.intellij.openapi.editor;

/**
 * A 0-based line and column in a document.
 */
public class LogicalPosition {
    public final int line;

    public final int column;

    public LogicalPosition(int line, int column) {
        this.line = line;
        this.column = column;
    }
}
