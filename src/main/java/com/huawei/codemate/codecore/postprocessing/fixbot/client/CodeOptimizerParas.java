package com.huawei.codemate.codecore.postprocessing.fixbot.client;

/**
 * The caret context of a generated snippet: the file, the text above and below the caret, and the
 * caret's 0-based line and column.
 */
public class CodeOptimizerParas {
    private final String filePath;

    private final String aboveText;

    private final String belowText;

    private final int startLine;

    private final int startColumn;

    public CodeOptimizerParas(String filePath, String aboveText, String belowText, int startLine, int startColumn) {
        this.filePath = filePath;
        this.aboveText = aboveText;
        this.belowText = belowText;
        this.startLine = startLine;
        this.startColumn = startColumn;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getAboveText() {
        return aboveText;
    }

    public String getBelowText() {
        return belowText;
    }

    public int getStartLine() {
        return startLine;
    }

    public int getStartColumn() {
        return startColumn;
    }
}
