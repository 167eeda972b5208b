/* Stand-in for AndEngine (GLES1): a TMX tile map; the game only names the type. */
package org.anddev.andengine.entity.layer.tiled.tmx;

public class TMXTiledMap {
}
