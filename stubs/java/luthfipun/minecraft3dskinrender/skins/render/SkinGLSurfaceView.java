// Stand-in for the skin renderer library's GL view (not served by any registry): a GLSurfaceView
// that keeps its renderer and render mode and starts no GL thread.
package luthfipun.minecraft3dskinrender.skins.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class SkinGLSurfaceView extends GLSurfaceView {

    private MinecraftSkinRenderer renderer;
    private int renderMode = RENDERMODE_CONTINUOUSLY;

    public SkinGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(MinecraftSkinRenderer renderer, float density) {
        this.renderer = renderer;
    }

    public MinecraftSkinRenderer getRenderer() {
        return renderer;
    }

    /**
     * Only stores the mode, unlike the platform GLSurfaceView, which passes it to the GL thread
     * that setRenderer starts.
     */
    @Override
    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    @Override
    public int getRenderMode() {
        return renderMode;
    }
}
