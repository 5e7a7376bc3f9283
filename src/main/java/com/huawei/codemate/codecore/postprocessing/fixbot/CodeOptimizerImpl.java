/*
 * Captures the text around the caret, then sends a generated snippet to a rule-based checker for
 * fixing and to a formatter for reindenting. constructCodeOptimizerParas builds the
 * CodeOptimizerParas that both fixCode and reformatCode read, so it must run first. fixCode turns
 * the snippet and its surrounding file into a JSON request for CodeCheckClient. reformatCode hands
 * the same pieces to CodeFormatClient. The tab width set through updateTabWidth is shared by both
 * paths to expand tabs; until it is set it is 0, which turns every tab into an empty string.
 */
package com.huawei.codemate.codecore.postprocessing.fixbot;

import com.google.gson.GsonBuilder;
import com.huawei.codemate.codecore.postprocessing.fixbot.client.CodeCheckClient;
import com.huawei.codemate.codecore.postprocessing.fixbot.client.CodeFormatClient;
import com.huawei.codemate.codecore.postprocessing.fixbot.client.CodeOptimizerParas;
import com.huawei.codemate.localcore.api.CodeOptimizer;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Computable;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CodeOptimizerImpl implements CodeOptimizer {

    private static final Logger log = LoggerFactory.getLogger(CodeOptimizerImpl.class);

    private int tabWidth;

    @Override
    public void updateTabWidth(final int tabWidth) {
        setTabWidth(tabWidth);
    }

    @Override
    public CodeOptimizerParas constructCodeOptimizerParas(Editor editor, String filePath, String aboveText,
                                                          String belowText) {
        // Reading the caret and the document needs IntelliJ's read lock, so the work runs inside a
        // read action and its result is returned from it.
        return ApplicationManager.getApplication().runReadAction((Computable<CodeOptimizerParas>) () -> {
            int offset = editor.getCaretModel().getOffset();
            Caret caret = editor.getCaretModel().getCurrentCaret();
            // Line and column come from the caret's logical position, which IntelliJ counts from
            // zero.
            int columnNumber = caret.getLogicalPosition().column;
            int lineNumber = caret.getLogicalPosition().line;

            // The aboveText and belowText arguments are ignored; the split is taken from the live
            // document at the caret offset, so offset 7 in "int a = 5;" gives above "int a =" and
            // below " 5;".
            String above = editor.getDocument().getText().substring(0, offset);
            String below = editor.getDocument().getText().substring(offset);
            return new CodeOptimizerParas(filePath, above, below, lineNumber, columnNumber);
        });
    }

    @Override
    public String fixCode(String generatedSnippet, CodeOptimizerParas codeOptimizerParas) {
        log.info("[CodeCheck&Fix]: Use codefix capabilities to fix code...");
        String fixResult = generatedSnippet;
        if (!StringUtils.isBlank(generatedSnippet)) {
            log.debug("[CodeCheck&Fix]: code snippet to check and fix:{}", generatedSnippet);
            String triggerMessage = constructCodeFixRequest(generatedSnippet, codeOptimizerParas);
            final CodeCheckClient client = new CodeCheckClient(triggerMessage);
            final boolean checkCodeStatus = client.checkCode();
            log.info("[CodeCheck&Fix]: CodeCheckStatus - {}", checkCodeStatus);

            // A failed check leaves the snippet as it was, and may leave no response to read; the
            // fixed code is used only when the check succeeded and reported at least one diagnostic.
            if (checkCodeStatus) {
                for (final String problem : client.getDiagnostics()) {
                    log.info("[CodeCheck&Fix]: Problem - {}", problem);
                }

                // CRLF pairs are turned into \n before the fixed code can replace the snippet.
                String fixedCode = client.getFixedCode().replace("\r\n", "\n");
                if (client.getDiagnostics().size() > 0) {
                    fixResult = fixedCode;
                    log.info("[CodeCheck&Fix]: FixedSnippet - {}", fixResult);
                } else {
                    log.info("[CodeCheck&Fix]: No problem found.");
                }
            }
        }
        return fixResult;
    }

    @Override
    public String reformatCode(String generatedSnippet, CodeOptimizerParas codeOptimizerParas) {
        log.info("[AutoReformat]: Use reformat capabilities to format code...");
        String reformatedResult = generatedSnippet;
        // Without captured context there is nothing to format against, so the snippet is returned
        // as is.
        if (codeOptimizerParas == null) {
            return reformatedResult;
        }
        String aboveText = codeOptimizerParas.getAboveText();

        if (!StringUtils.isBlank(generatedSnippet)) {
            String belowText = codeOptimizerParas.getBelowText();
            int startLine = codeOptimizerParas.getStartLine();
            // split drops trailing empty strings, so a trailing newline is counted by hand: from
            // startLine 10, "a\nb\n" splits into two lines giving 11, and the final newline moves
            // endLine to 12.
            int endLine = startLine + generatedSnippet.split("\n").length - 1;
            if (generatedSnippet.endsWith("\n")) {
                endLine++;
            }

            CodeFormatClient client = new CodeFormatClient(aboveText, generatedSnippet, belowText, this.getTabWidth());
            reformatedResult = client.codeReformat(startLine, endLine);
            // CodeFormatClient returns an empty string on failure or when formatting changed text
            // outside the snippet, and then the original snippet is kept.
            if (reformatedResult.isEmpty()) {
                reformatedResult = generatedSnippet;
            }

            log.info("[AutoReformat]: ReformatResult - {}", reformatedResult);
        }
        return reformatedResult;
    }

    private String constructCodeFixRequest(String generatedMessage, CodeOptimizerParas paras) {
        // Tabs in the snippet and in both context halves are expanded to tabWidth spaces, so the
        // columns computed below match the text that is sent.
        generatedMessage = generatedMessage.replace("\t", " ".repeat(this.getTabWidth()));
        String fileMessage = paras.getAboveText().replace("\t", " ".repeat(this.getTabWidth())) + generatedMessage
                + paras.getBelowText().replace("\t", " ".repeat(this.getTabWidth()));
        Path p = Paths.get(paras.getFilePath());
        String currentFileUri = p.toUri().toString();
        int endColumnNumber = 0;
        int endLineNumber = 0;
        // A one-line snippet ends on the start line, offset from the start column; a multi-line
        // one ends at the length of its last line. Start (5, 8) with "foo()" ends at (5, 13), and
        // "a\nbc" ends at (6, 2). Because split drops trailing empties, "a\n" counts as one line
        // and its newline adds to the column.
        String[] generateLines = generatedMessage.split("\n");
        // If is single line suggestion
        if (generateLines.length == 1) {
            endLineNumber = paras.getStartLine();
            endColumnNumber = paras.getStartColumn() + generatedMessage.length();
        } else {
            endLineNumber = paras.getStartLine() + generateLines.length - 1;
            endColumnNumber = generateLines[generateLines.length - 1].length();
        }

        // The maps nest as uri, targetSnippet (range with start and end positions, each a line and
        // character, plus generatedContext) and fileAfterGenerate.
        HashMap<String, Object> request = new HashMap<>();
        HashMap<String, Object> targetSnippet = new HashMap<>();
        HashMap<String, Object> range = new HashMap<>();
        HashMap<String, Object> start = new HashMap<>();
        HashMap<String, Object> end = new HashMap<>();

        start.put("line", paras.getStartLine());
        start.put("character", paras.getStartColumn());
        end.put("line", endLineNumber);
        end.put("character", endColumnNumber);

        range.put("start", start);
        range.put("end", end);

        targetSnippet.put("range", range);
        targetSnippet.put("generatedContext", generatedMessage);

        request.put("uri", currentFileUri);
        request.put("targetSnippet", targetSnippet);
        request.put("fileAfterGenerate", fileMessage);

        GsonBuilder builder = new GsonBuilder();
        // With HTML escaping off, characters such as <, > and = in code are written literally
        // instead of as Unicode escapes.
        builder.disableHtmlEscaping();
        return builder.create().toJson(request);
    }

    public int getTabWidth() {
        return tabWidth;
    }

    public void setTabWidth(int tabWidth) {
        this.tabWidth = tabWidth;
    }

}
