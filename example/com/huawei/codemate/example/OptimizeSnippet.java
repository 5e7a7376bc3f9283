package com.huawei.codemate.example;

import com.huawei.codemate.codecore.postprocessing.fixbot.CodeOptimizerImpl;
import com.huawei.codemate.codecore.postprocessing.fixbot.client.CodeOptimizerParas;
import com.intellij.openapi.editor.Editor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Does the host's part: opens a Java file whose text {@code <caret>} marks the caret, then fixes and
 * reformats the generated snippet of a second file there.
 * Arguments: the Java file, the snippet file, and the tab width (4 if left out).
 */
public class OptimizeSnippet {
    private static final String CARET = "<caret>";

    public static void main(String[] args) throws IOException {
        String marked = Files.readString(Path.of(args[0]));
        String snippet = Files.readString(Path.of(args[1]));
        int tabWidth = args.length > 2 ? Integer.parseInt(args[2]) : 4;

        Editor editor = new Editor(marked.replace(CARET, ""), marked.indexOf(CARET));
        CodeOptimizerImpl optimizer = new CodeOptimizerImpl();
        optimizer.updateTabWidth(tabWidth);
        CodeOptimizerParas paras = optimizer.constructCodeOptimizerParas(editor, args[0], "", "");
        String fixed = optimizer.fixCode(snippet, paras);
        String reformatted = optimizer.reformatCode(fixed, paras);

        System.out.println("Caret line and column (0-based):");
        System.out.println(paras.getStartLine() + " " + paras.getStartColumn());
        System.out.println("Fixed snippet:");
        System.out.println(fixed);
        System.out.println("Reformatted snippet:");
        System.out.println(reformatted);
    }
}
