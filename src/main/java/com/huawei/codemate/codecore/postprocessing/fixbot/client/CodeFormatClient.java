/*
 * Reformats a generated Java snippet in the context of its whole file and cuts the reformatted
 * snippet back out. codeReformat joins aboveText, the snippet and belowText, and asks
 * JavaCodeAnalyzer to reformat the snippet's line range. extractCode then slices that range from
 * the result, returning an empty string if formatting changed text before or after it. It also
 * strips the caret line's existing prefix from the first line, so only new text comes back. Two
 * flags carry state between steps: needExtraLineBreak from codeReformat and deleteExtraSpace from
 * getLastLine.
 */
package com.huawei.codemate.codecore.postprocessing.fixbot.client;

import com.huawei.codebot.parsing.java.JavaCodeAnalyzer;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CodeFormatClient {
    private static final Logger log = LoggerFactory.getLogger(CodeFormatClient.class);

    private String aboveText;

    private String belowText;

    private String generatedSnippet;

    /**
     * The unformatted whole file, which line counts and the outside-range check are measured
     * against.
     */
    private String fileContent;

    private boolean deleteExtraSpace;

    private int tabWidth;

    private boolean needExtraLineBreak = false;

    public CodeFormatClient(String aboveText, String generatedSnippet, String belowText, int tabWidth) {
        this.aboveText = aboveText;
        this.belowText = belowText;
        this.generatedSnippet = generatedSnippet;
        this.fileContent = aboveText + generatedSnippet + belowText;
        this.deleteExtraSpace = false;
        this.tabWidth = tabWidth;
    }

    private String extractCode(String formattedfileContent, int startLine, int endLine) {
        // getLastLine must run first because it sets deleteExtraSpace, which the loop below reads;
        // "    int x = " as the caret line gives "    int x =".
        String aboveTextIndentation = getLastLine(aboveText).replace("\t", " ".repeat(tabWidth));
        String[] formattedLines = formattedfileContent.replace("\t", " ".repeat(tabWidth)).split("\n");
        String[] oriLines = fileContent.replace("\t", " ".repeat(tabWidth)).split("\n");
        // The number of newlines in aboveText is the zero-based index of the caret line.
        int countAboveLines = StringUtils.countMatches(aboveText, "\n");
        // The range end moves by the number of lines formatting added or removed: 20 original
        // lines formatted into 22 push endLine down by 2.
        endLine += formattedLines.length - oriLines.length;

        if (formatOutOfRange(formattedLines, oriLines, startLine, endLine)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        if (needExtraLineBreak) {
            // Restores the newline that codeReformat skipped by moving startLine, but only when
            // the caret line holds text.
            if (!aboveTextIndentation.isBlank()) {
                sb.append("\n");
            }
        }

        List<Character> emptySpaceChars = Arrays.asList(' ', '\t');
        for (int i = startLine; i <= endLine; i ++) {
            // With a blank prefix, a leading blank formatted line is dropped by advancing
            // startLine, so the next line is handled as the first.
            if (aboveTextIndentation.isBlank() && i == startLine && formattedLines[i].isBlank()) {
                startLine ++;
            } else {
                // The formatted caret line still begins with the prefix, which is cut off; with
                // prefix "    int x =" and deleteExtraSpace set, "    int x = 5;" yields "5;".
                if (i == startLine && formattedLines[i].startsWith(aboveTextIndentation)) {
                    String generatedFirstLine = formattedLines[i].substring(aboveTextIndentation.length());
                    if (deleteExtraSpace && generatedFirstLine.startsWith(" ")) {
                        generatedFirstLine = generatedFirstLine.substring(1);
                    }
                    sb.append(generatedFirstLine);
                } else if (!aboveTextIndentation.isBlank() && i == startLine && (i == countAboveLines)
                        && formattedLines[i].strip().startsWith(aboveTextIndentation.strip())
                ) {
                    // Formatting reindented the caret line, so leading whitespace is removed from
                    // both and the shared start is cut: prefix "  return" against "        return
                    // x;" leaves " x;", then "x;" when deleteExtraSpace is set.
                    String trimmedStartLine = trimStart(formattedLines[i], emptySpaceChars);
                    String trimmedStartAbove = trimStart(aboveTextIndentation, emptySpaceChars);
                    String generatedFirstLine = deleteSubstringStart(trimmedStartLine, trimmedStartAbove);
                    sb.append(generatedFirstLine);
                } else {
                    sb.append(formattedLines[i]);
                }
                if (i < endLine) {
                    sb.append("\n");
                }
            }
        }

        return sb.toString();
    }

    private boolean formatOutOfRange(String[] formattedLines, String[] oriLines, int startLine, int endLine) {
        // Each side is joined and stripped before comparing, so whitespace changes at the outer
        // edges are tolerated; the text after the range is compared with belowText itself, with
        // its tabs expanded.
        String formattedAboveText = StringUtils.join(Arrays.copyOfRange(formattedLines, 0, startLine), "\n");
        String aboveTextToIndex = StringUtils.join(Arrays.copyOfRange(oriLines, 0, startLine), "\n");
        String formattedBelowText = StringUtils.join(
                Arrays.copyOfRange(formattedLines, endLine + 1, formattedLines.length),
                "\n");
        String belowText = this.belowText.replace("\t", " ".repeat(tabWidth));
        return !(formattedAboveText.strip().equals(aboveTextToIndex.strip()))
                || !(formattedBelowText.strip().equals(belowText.strip()));
    }

    /**
     * Remove leading elements matching a char in the given list from the char sequence.
     */
    private static String trimStart(String input, List<Character> charList) {
        int start = 0;
        while (start < input.length() && charList.contains(input.charAt(start))) {
            start++;
        }
        return input.substring(start);
    }

    /**
     * Get code of last line.
     * Note: one trailing space of the last line is deleted here.
     *
     * @param code input code snippet
     * @return string of the last line
     */
    private String getLastLine(String code) {
        String lastLine = code.substring(code.lastIndexOf("\n") + 1);
        if (lastLine.endsWith(" ")) {
            log.debug("[AutoReformat]: delete end space in aboveText.");
            // The formatted first line will keep this removed space after the prefix, so the flag
            // makes later steps drop one leading space rather than emit it twice.
            this.deleteExtraSpace = true;
            return lastLine.substring(0, lastLine.length() - 1);
        }
        return lastLine;
    }

    /**
     * Remove the common leading part of code and subCode from code.
     *
     * @param code input code
     * @param subCode input substring
     * @return remaining string after remove the first substring.
     */
    private String deleteSubstringStart(String code, String subCode) {
        // Returns the rest of code from the first differing character; only a full match of
        // subCode reaches the cut below.
        for (int i = 0; i < Math.min(code.length(), subCode.length()); i ++) {
            if (code.charAt(i) != subCode.charAt(i)) {
                return code.substring(i);
            }
        }

        String subStringStart = code.substring(subCode.length());
        if (deleteExtraSpace && subStringStart.startsWith(" ")) {
            log.debug("[AutoReformat]: delete end space in reformatted generate snippet.");
            subStringStart = subStringStart.substring(1);
        }
        return subStringStart;
    }

    /**
     * Reformat code snippet.
     *
     * @param startLine Line to indicate the start of the suggestion snippet
     * @param endLine   Line to indicate the end of the suggestion snippet
     * @return String of Reformat Result
     */
    public String codeReformat(int startLine, int endLine) {
        try {
            List<Character> emptySpaceChars = Arrays.asList(' ', '\t');
            String trimStartGeneratedSnippet = trimStart(this.generatedSnippet, emptySpaceChars);
            // A snippet whose first non-space, non-tab character is a newline really starts on the
            // next line, so the range starts one line later and extractCode puts the newline back.
            if (trimStartGeneratedSnippet.startsWith("\n")) {
                startLine ++;
                this.needExtraLineBreak = true;
            }
            // The analyzer gets line numbers one higher than the zero-based ones used here, and
            // its CRLF output is turned into \n before splitting.
            String reformatedFileContent = JavaCodeAnalyzer.reformat(fileContent, startLine + 1, endLine + 1)
                .replace("\r\n", "\n");
            return extractCode(reformatedFileContent, startLine, endLine);
        } catch (Exception e) {
            log.error("[AutoReformat]: Reformat Code Failed.");
            return "";
        }
    }

}
