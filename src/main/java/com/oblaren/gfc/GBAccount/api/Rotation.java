/*
 * Holds three float rotation values, one per axis, and copy() returns a new instance with the same
 * values.
 */
package com.oblaren.gfc.GBAccount.api;

public class Rotation
{
	public float rotationX;

	public float rotationY;

	public float rotationZ;

	public final Rotation copy()
	{
		Rotation rotation = new Rotation();
		rotation.rotationX = this.rotationX;
		rotation.rotationY = this.rotationY;
		rotation.rotationZ = this.rotationZ;
		return rotation;
	}

}
