// Stand-in for the Philips Hue SDK's rule listener, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.listener;

import com.philips.lighting.model.rule.Rule;

/**
 * Callbacks of rule requests.
 */
public interface RuleListener extends BridgeAPIListener {

    void onReceivingRuleDetails(Rule rule);
}
