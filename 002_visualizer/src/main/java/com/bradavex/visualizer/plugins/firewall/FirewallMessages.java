/*
 * Looks up display texts for the firewall plugin by key in a resource bundle that is loaded once,
 * when the class initializes.
 */
package com.bradavex.visualizer.plugins.firewall;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class FirewallMessages {

    private static final String BUNDLE_NAME = "firewall texts"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
            .getBundle(BUNDLE_NAME);

    private FirewallMessages() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key comes back wrapped in exclamation marks, e.g. "!title!", instead of
            // throwing.
            return '!' + key + '!';
        }
    }
}
