/*
 * Stand-in for the IntelliJ platform (the host program), not its code: only what this library calls.
 */
package com.intellij.openapi.application;

public class ApplicationManager {
    private static final Application APPLICATION = new Application();

    public static Application getApplication() {
        return APPLICATION;
    }
}
