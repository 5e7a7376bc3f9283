package com.huawei.codemate.codecore.postprocessing.fixbot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.huawei.codemate.codecore.postprocessing.fixbot.client.CodeCheckClient;
import com.huawei.codemate.codecore.postprocessing.fixbot.client.CodeOptimizerParas;
import com.intellij.openapi.editor.Editor;

import org.junit.jupiter.api.Test;

class CodeOptimizerImplTest {
    private static final String CARET = "<caret>";

    private static final String SUM = "class Sum {\n    int sum(int[] values) {\n        int total = 0;\n"
            + "        <caret>\n        return total;\n    }\n}\n";

    private static final String LOOP = "for(int v:values){total+=v;}";

    private static final String FORMATTED_LOOP = "for (int v : values) {\n            total += v;\n        }";

    private final CodeOptimizerImpl optimizer = new CodeOptimizerImpl();

    private CodeOptimizerParas parasAtCaret(String marked) {
        Editor editor = new Editor(marked.replace(CARET, ""), marked.indexOf(CARET));
        return optimizer.constructCodeOptimizerParas(editor, "/src/Sum.java", "", "");
    }

    @Test
    void caretContextSplitsTheFileAtTheCaret() {
        String marked = SUM.replace("int total", "int to<caret>tal").replace("        <caret>\n", "");
        CodeOptimizerParas paras = parasAtCaret(marked);

        assertEquals("/src/Sum.java", paras.getFilePath());
        assertEquals(marked.substring(0, marked.indexOf(CARET)), paras.getAboveText());
        assertEquals(marked.replace(CARET, ""), paras.getAboveText() + paras.getBelowText());
        assertEquals(2, paras.getStartLine());
        assertEquals(14, paras.getStartColumn());
    }

    @Test
    void fixCodeClosesUnclosedAndDropsStrayBrackets() {
        optimizer.updateTabWidth(4);
        CodeOptimizerParas paras = parasAtCaret(SUM);

        assertEquals("if (total > 0) {\n    total--;}", optimizer.fixCode("if (total > 0) {\n\ttotal--;", paras));
        assertEquals("total++;", optimizer.fixCode("total++);", paras));
    }

    @Test
    void fixCodeLeavesBalancedAndBlankSnippets() {
        optimizer.updateTabWidth(4);
        CodeOptimizerParas paras = parasAtCaret(SUM);

        assertEquals("String s = \"(\" + ')';", optimizer.fixCode("String s = \"(\" + ')';", paras));
        assertEquals("  ", optimizer.fixCode("  ", paras));
    }

    @Test
    void checkCodeFailsOnARequestThatIsNotJson() {
        assertFalse(new CodeCheckClient("not json").checkCode());
    }

    @Test
    void reformatCodeFormatsTheSnippetInItsFile() {
        optimizer.updateTabWidth(4);
        assertEquals(FORMATTED_LOOP, optimizer.reformatCode(LOOP, parasAtCaret(SUM)));
    }

    @Test
    void tabWidthExpandsTabIndentationBeforeReformatting() {
        optimizer.updateTabWidth(4);
        assertEquals(FORMATTED_LOOP, optimizer.reformatCode(LOOP, parasAtCaret(SUM.replace("    ", "\t"))));
    }

    @Test
    void reformatCodeReturnsTheSnippetWhenItCannotFormat() {
        optimizer.updateTabWidth(4);
        assertEquals("for(int v:values{", optimizer.reformatCode("for(int v:values{", parasAtCaret(SUM)));
        assertEquals(LOOP, optimizer.reformatCode(LOOP, null));
    }
}
