package com.beldafen.superlib.common;

/**
 * Handed on to the channel as it is.
 */
public class GameData {
}
