/*
 * Stand-in for the IntelliJ platform (the host program), not its code: only what this library calls.
 */
package com.intellij.openapi.editor;

public class Document {
    private final String text;

    Document(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
