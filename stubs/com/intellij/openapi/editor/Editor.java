/*
 * Stand-in for the IntelliJ platform (the host program), not its code: only what this library calls.
 */
package com.intellij.openapi.editor;

public class Editor {
    private final Document document;

    private final CaretModel caretModel;

    /**
     * An editor on the given text with one caret at the offset; the caret's line and column are
     * worked out from the text before it.
     */
    public Editor(String text, int caretOffset) {
        this.document = new Document(text);
        String before = text.substring(0, caretOffset);
        int line = (int) before.chars().filter(c -> c == '\n').count();
        int column = caretOffset - before.lastIndexOf('\n') - 1;
        this.caretModel = new CaretModel(caretOffset, new Caret(new LogicalPosition(line, column)));
    }

    public CaretModel getCaretModel() {
        return caretModel;
    }

    public Document getDocument() {
        return document;
    }
}
