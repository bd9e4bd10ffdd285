// Stand-in for the Philips Hue SDK's parsing error, written for this project from the callers in the tree; not the SDK's
// code.
package com.philips.lighting.model;

/**
 * A parsing error, the element type of PHSDKListener.onParsingErrors. This stand-in never reports one.
 */
public class ParsingError {
}
