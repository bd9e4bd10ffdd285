// Stand-in for the Philips Hue SDK's scene listener, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.listener;

/**
 * Callbacks of scene requests.
 */
public interface SceneListener extends BridgeAPIListener {
}
