// Stand-in for the skin renderer library's renderer (not served by any registry): it holds the
// character and the skin bitmap, starting from the given drawable, and draws nothing.
package luthfipun.minecraft3dskinrender.skins.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class MinecraftSkinRenderer {

    public GameCharacter mCharacter;
    private Bitmap skin;

    public MinecraftSkinRenderer(Context context, int defaultSkin, boolean slim) {
        mCharacter = new GameCharacter(slim, 0, 0, 0);
        skin = BitmapFactory.decodeResource(context.getResources(), defaultSkin);
    }

    public void setSkinBitmap(Bitmap bitmap) {
        skin = bitmap;
    }

    public Bitmap getSkinBitmap() {
        return skin;
    }
}
