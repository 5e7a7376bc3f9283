/*
 * Stand-in for the check-and-fix server, which cannot be had here: only what CodeCheckClient calls.
 */
package com.huawei.fixbot.snap.postprocess.model.rpc;

import com.huawei.fixbot.common.entity.RpcResponse;

import java.util.List;

import org.eclipse.lsp4j.Diagnostic;
import org.eclipse.lsp4j.TextEdit;

public class PostProcessResponse extends RpcResponse<PostProcessResponse.Data> {
    public PostProcessResponse(TextEdit textEdit, List<Diagnostic> diagnostics) {
        super(Status.SUCCESS, new Data(textEdit, diagnostics));
    }

    /**
     * The fixed snippet as an edit over the target range, and the problems found in it.
     */
    public static class Data {
        private final TextEdit textEdit;

        private final List<Diagnostic> diagnostics;

        Data(TextEdit textEdit, List<Diagnostic> diagnostics) {
            this.textEdit = textEdit;
            this.diagnostics = diagnostics;
        }

        public TextEdit getTextEdit() {
            return textEdit;
        }

        public List<Diagnostic> getDiagnostics() {
            return diagnostics;
        }
    }
}
