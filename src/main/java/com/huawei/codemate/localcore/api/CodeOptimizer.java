package com.huawei.codemate.localcore.api;

import com.huawei.codemate.codecore.postprocessing.fixbot.client.CodeOptimizerParas;
import com.intellij.openapi.editor.Editor;

/**
 * Post-processes a code snippet generated at the caret of an editor.
 */
public interface CodeOptimizer {
    void updateTabWidth(int tabWidth);

    CodeOptimizerParas constructCodeOptimizerParas(Editor editor, String filePath, String aboveText,
                                                   String belowText);

    String fixCode(String generatedSnippet, CodeOptimizerParas codeOptimizerParas);

    String reformatCode(String generatedSnippet, CodeOptimizerParas codeOptimizerParas);
}
