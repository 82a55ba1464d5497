package com.gartenix.aafoundation.model;

/**
 * A scenic spot from the landscape replies; no screen reads its fields yet.
 */
public class LandScape extends Entity {
}
