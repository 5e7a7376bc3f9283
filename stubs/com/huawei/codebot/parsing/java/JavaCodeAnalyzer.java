/*
 * Stand-in for the Java code analyzer, which cannot be had here: only what CodeFormatClient calls,
 * handing the work on to google-java-format.
 */
package com.huawei.codebot.parsing.java;

import com.google.common.collect.ImmutableRangeSet;
import com.google.common.collect.Range;
import com.google.googlejavaformat.java.Formatter;
import com.google.googlejavaformat.java.FormatterException;
import com.google.googlejavaformat.java.JavaFormatterOptions;

public class JavaCodeAnalyzer {
    /**
     * Formats lines startLine..endLine (1-based, both included) of the file in AOSP style, with
     * 4-space indents, and returns the whole file; throws when the code does not parse.
     */
    public static String reformat(String fileContent, int startLine, int endLine) throws FormatterException {
        Formatter formatter = new Formatter(
                JavaFormatterOptions.builder().style(JavaFormatterOptions.Style.AOSP).build());
        ImmutableRangeSet<Integer> lines = ImmutableRangeSet.of(Range.closedOpen(startLine - 1, endLine));
        return formatter.formatSource(fileContent, Formatter.lineRangesToCharRanges(fileContent, lines).asRanges());
    }
}
