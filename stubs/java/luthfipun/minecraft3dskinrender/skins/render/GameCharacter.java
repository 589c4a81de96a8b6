// Stand-in for the skin renderer library's character model (not served by any registry): it keeps
// the rotation, the animation step n, the running flag and the model (slim arms for Alex) and
// draws nothing.
package luthfipun.minecraft3dskinrender.skins.render;

public class GameCharacter {

    public final boolean slim;
    public int n = 1;
    private boolean running;
    private float xRotation;
    private float yRotation;
    private float zRotation;

    public GameCharacter(boolean slim, float x, float y, float z) {
        this.slim = slim;
        SetRotate(x, y, z);
    }

    public void SetRotate(float x, float y, float z) {
        xRotation = x;
        yRotation = y;
        zRotation = z;
    }

    public void SetRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    public float getXRotation() {
        return xRotation;
    }

    public float getYRotation() {
        return yRotation;
    }

    public void setYRotation(float y) {
        yRotation = y;
    }

    public float getZRotation() {
        return zRotation;
    }
}
