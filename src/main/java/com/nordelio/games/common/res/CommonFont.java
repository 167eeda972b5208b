package com.nordelio.games.common.res;

/**
 * Base of the game's FontConst, which holds the font names, colours and sizes the fonts are made
 * from.
 */
public class CommonFont {
}
