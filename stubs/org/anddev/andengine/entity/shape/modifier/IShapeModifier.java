/* Stand-in for AndEngine (GLES1): a modifier of a shape, with the listener told when one finishes. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.modifier.IModifier;

public interface IShapeModifier extends IModifier<IShape> {
	public interface IShapeModifierListener {
		void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape);
	}
}
