// Stand-in for blaze3d's PoseStack: a 2D translation and scale with push and pop.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> saved = new ArrayDeque<>();
    /** x, y, scale x, scale y. */
    private float[] pose = {0, 0, 1, 1};

    public void pushPose() {
        saved.push(pose.clone());
    }

    public void popPose() {
        pose = saved.pop();
    }

    public void translate(float x, float y, float z) {
        pose[0] += pose[2] * x;
        pose[1] += pose[3] * y;
    }

    public void scale(float x, float y, float z) {
        pose[2] *= x;
        pose[3] *= y;
    }

    public float screenX(float x) {
        return pose[0] + pose[2] * x;
    }

    public float screenY(float y) {
        return pose[1] + pose[3] * y;
    }

    public float scaleX() {
        return pose[2];
    }
}
