/*
 * Sends a JSON post-processing request to one in-process LSP server and exposes the fixed text and
 * the diagnostics from its reply. A new client is built for each request. checkCode must run
 * first, because it blocks on the server's future and stores the response that getFixedCode and
 * getDiagnostics read.
 */
package com.huawei.codemate.codecore.postprocessing.fixbot.client;

import com.huawei.fixbot.common.entity.RpcResponse;
import com.huawei.fixbot.common.lsp.BaseWorkspaceService;
import com.huawei.fixbot.common.rules.imp.FixBotRuleSetSubject;
import com.huawei.fixbot.snap.postprocess.lsp.SnapPostprocessDocumentService;
import com.huawei.fixbot.snap.postprocess.lsp.SnapPostprocessLspServer;
import com.huawei.fixbot.snap.postprocess.model.rpc.PostProcessResponse;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import org.eclipse.lsp4j.Diagnostic;
import org.eclipse.lsp4j.InitializeParams;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CodeCheckClient {
    private static final Logger log = LoggerFactory.getLogger(CodeCheckClient.class);

    private static final SnapPostprocessLspServer LSP_SERVER = getLspServer();

    private String request;
    /**
     * Null until checkCode gets a reply; it is kept even when the status is not SUCCESS.
     */
    private PostProcessResponse response;

    public CodeCheckClient(final String requestJson) {
        request = requestJson;
    }

    public boolean checkCode() {
        try {
            // get() blocks the calling thread until the server finishes.
            response = LSP_SERVER.postProcess(request).get();

            if (!response.getStatus().equals(RpcResponse.Status.SUCCESS)) {
                return false;
            }
        } catch (final InterruptedException | ExecutionException e) {
            log.error(e.getMessage());
            return false;
        }
        return true;
    }

    public String getFixedCode() {
        return response.getData().getTextEdit().getNewText();
    }

    public List<String> getDiagnostics() {
        final List<Diagnostic> diagnostics = response.getData().getDiagnostics();
        // Each diagnostic is returned as its toString text; fixCode logs these and checks their
        // count.
        return diagnostics.stream().map(Diagnostic::toString).collect(Collectors.toList());
    }

    /**
     * The server is built and its observers registered with the shared rule set subject once, when
     * the class loads, and every check uses it.
     */
    private static SnapPostprocessLspServer getLspServer() {
        final SnapPostprocessLspServer server = new SnapPostprocessLspServer(new SnapPostprocessDocumentService(),
                new BaseWorkspaceService());
        server.registerObserver().forEach(FixBotRuleSetSubject.getInstance()::registerObserver);
        server.initCustomizedConf(new InitializeParams());
        return server;
    }
}
