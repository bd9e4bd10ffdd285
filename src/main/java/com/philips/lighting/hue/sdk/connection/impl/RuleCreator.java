/*
 * Creates a rule on the bridge from a background thread. The version-specific rules serializer
 * turns the rule into a packet, which is POSTed to the bridge's "rules/" address. The reply is
 * checked first for bridge errors and then for a success entry that carries the new id. On
 * success, the id is stored on the rule, the delegator's local cache is updated, and the listener
 * gets the rule details followed by a success callback. Every other outcome is reported to the
 * listener as a bridge API error, and each notification is skipped when the notification manager
 * is null.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.model.BridgeError;
import com.philips.lighting.model.rule.Rule;
import com.philips.lighting.hue.listener.RuleListener;
import com.philips.lighting.hue.sdk.PHMessageType;
import com.philips.lighting.hue.sdk.bridge.impl.PHBridgeImpl;
import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.fbp.PHBridgeVersionManager;
import com.philips.lighting.hue.sdk.notification.impl.PHNotificationManagerImpl;

import java.util.List;

class RuleCreator extends Thread
{
    final PHLocalBridgeDelegator delegator;
    
    private final Rule rule;
    
    private final PHNotificationManagerImpl notificationManager;
    
    private final RuleListener listener;
    
    private final PHBridgeImpl bridge;
    
    RuleCreator(final PHLocalBridgeDelegator delegator, final Rule rule, final PHNotificationManagerImpl notificationManager, final RuleListener listener, final PHBridgeImpl bridge) {
        super();
        this.delegator = delegator;
        this.rule = rule;
        this.notificationManager = notificationManager;
        this.listener = listener;
        this.bridge = bridge;
    }
    
    @Override
    public void run() {
        try {
            final String packet = PHBridgeVersionManager.getInstance().getRulesSerializer().createRule(this.rule).toString();
            final String url = this.delegator.buildHttpAddress().append("rules/").toString();
            final String postData = this.delegator.getConnectionObject().postData(packet, url);
            // A null reply from postData is reported as code 46 with no description, so the
            // listener still gets a callback.
            if (postData == null) {
                if (this.notificationManager != null) {
                    this.notificationManager.notifyBridgeAPIError(this.listener, 46, null);
                }
            }
            else {
                final PHCLIPParserBase apiParser = PHCLIPParserBase.getInstance();
                final List<BridgeError> error = apiParser.parseError(postData);
                // Only the first bridge error is forwarded, and any further entries in the list
                // are dropped.
                if (error.size() != 0) {
                    final BridgeError bridgeError = error.get(0);
                    if (this.notificationManager != null) {
                        this.notificationManager.notifyBridgeAPIError(this.listener, bridgeError.getCode(), bridgeError.getDescription());
                    }
                }
                else {
                    final String identifier = apiParser.parseSuccess(postData).get("id");
                    // A reply that has neither an error nor an "id" success entry is reported as
                    // code 52.
                    if (identifier == null) {
                        if (this.notificationManager != null) {
                            this.notificationManager.notifyBridgeAPIError(this.listener, 52, "Unable to parse response");
                        }
                    }
                    else {
                        // The bridge answers with a resource path; its last segment is the new rule's id
                        final String[] split = identifier.split("/");
                        // For example, an id value of "/rules/5" splits into "", "rules" and "5",
                        // so the identifier becomes "5". An id made only of slashes gives an empty
                        // array, and the index then throws, which ends in the catch block as code
                        // 42.
                        this.rule.setIdentifier(split[split.length - 1]);
                        // The local cache is changed only when the rule holds a non-null
                        // identifier. The details and success callbacks below run either way.
                        if (this.rule.getIdentifier() != null) {
                            // The rule goes into the local cache before the cache-updated notice,
                            // so observers of that notice find it there.
                            this.delegator.doLocalRuleCreate(this.rule, this.bridge);
                            if (this.notificationManager != null) {
                                this.notificationManager.notifyCacheUpdated(PHMessageType.RULE_CACHE_UPDATED.intValue(), this.bridge);
                            }
                        }
                        if (this.notificationManager != null) {
                            this.notificationManager.notifyRuleDetails(this.listener, this.rule);
                            this.notificationManager.notifyBridgeAPISuccess(this.listener);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            if (this.notificationManager != null) {
                String message;
                if (ex != null) {
                    message = ex.getMessage();
                }
                else {
                    message = null;
                }
                // Any exception from serialising, building the address, the request or parsing
                // ends up here. It is reported as code 42 with the exception's message, which may
                // itself be null.
                this.notificationManager.notifyBridgeAPIError(this.listener, 42, message);
            }
        }
    }
}
