// Stand-in for a Philips Hue SDK type (kept under its obfuscated name), written for this project from the callers in
// the tree; not the SDK's code.
package com.philips.lighting.a;

/**
 * A parsing error, the element type of PHSDKListener.onParsingErrors. This stand-in never reports one.
 */
public class g {
}
