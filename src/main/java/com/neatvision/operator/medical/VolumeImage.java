/*
 * Stores voxels in one flat array, with x varying fastest, then y, then z.
 */
package com.neatvision.operator.medical;

/**
 * A volume of integer voxels, x by y by z.
 */
public class VolumeImage {
	private int width, height, depth;
	private int[] voxels;

	public VolumeImage(int width, int height, int depth) {
		this.width = width;
		this.height = height;
		this.depth = depth;
		voxels = new int[width * height * depth];
	}

	public void setVoxelxyz(int x, int y, int z, int value) {
		// Width 4 and height 3 put voxel (1, 2, 1) at index (1*3 + 2)*4 + 1 = 21.
		voxels[(z * height + y) * width + x] = value;
	}

	public int getVoxelxyz(int x, int y, int z) {
		return voxels[(z * height + y) * width + x];
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getDepth() {
		return depth;
	}
}
