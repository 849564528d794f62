/*
 * Holds a static table of images indexed by id and loads or drops entries on request. loadImages
 * fills only empty slots, reading files named after each id under imagePath. releaseImages clears
 * the requested slots except the protected default ids 0 to 3, then asks for garbage collection.
 * The public int tables list groups of ids, mostly consecutive.
 */
package unnamed;

import java.util.Vector;

public final class ImageCache {

    private static String imagePath = "/pic/";
    private static String namePrefix = "";
    private static int imageCount = 266;
    private static int[] defaultIds = new int[]{0, 1, 2, 3};
    /**
     * Filled from defaultIds on the first release; ids in it are never cleared by releaseImages.
     */
    private static Vector keptIds = new Vector();

    /**
     * Sized by imageCount, so valid ids run from 0 to 265; a larger id throws
     * ArrayIndexOutOfBoundsException.
     */
    public static com.compat.midp.ui.Image[] images = new com.compat.midp.ui.Image[imageCount];
    public static int[] idsFrom60 = new int[]{60, 61, 62, 63, 64, 65, 66, 67};
    public static int[] idsFrom80 = new int[]{80, 81, 82, 83, 84};
    public static int[] idsFrom88 = new int[]{88, 89, 90, 91, 92, 93, 94, 95, 96, 84};
    public static int[] idsFrom97 = new int[]{97, 98, 99, 100, 101, 102, 103, 104, 105, 106};
    /**
     * Eight rows of four consecutive ids, covering 107 to 138.
     */
    public static int[][] idGrid107 = new int[][]{{107, 108, 109, 110}, {111, 112, 113, 114}, {115, 116, 117, 118}, {119, 120, 121, 122}, {123, 124, 125, 126}, {127, 128, 129, 130}, {131, 132, 133, 134}, {135, 136, 137, 138}};
    public static int[] idsFrom139 = new int[]{139, 140, 141, 142, 143};
    public static int[] idsFrom211 = new int[]{211, 212, 213, 214, 215};
    public static int[] idsFrom173 = new int[]{173, 174, 175};
    public static int[] idsFrom189 = new int[]{189, 190, 191, 192, 193, 194, 195, 196, 197, 198, 199, 200};
    public static int[] idsFrom240 = new int[]{240, 241, 242, 243};
    public static int[] idsFrom148 = new int[]{148, 149, 150};
    public static int[] idsFrom227 = new int[]{227, 228, 229, 230, 231};
    public static int[] idsFrom245 = new int[]{245, 246, 247, 248, 249, 250, 251, 252, 253, 254, 255};

    /**
     * Expects a Vector of Integer. A slot that is already filled is left as is, so repeated calls
     * do not reload.
     */
    public static void loadImages(Vector ids) {
        for(int i = 0; i < ids.size(); i++) {
            int id = ((Integer)ids.elementAt(i)).intValue();
            if(images[id] == null) {
                images[id] = GameUtil.iconLoader.loadRgbImage(imagePath, "" + namePrefix + id + ".png");
            }
        }
    }

    public static void releaseImages(Vector ids) {
        // Rebuilds keptIds only while it does not hold one entry per default id, which in practice
        // means the first call.
        if(keptIds.size() != defaultIds.length) {
            keptIds.removeAllElements();
            for(int i = 0; i < defaultIds.length; i++) {
                keptIds.addElement(new Integer(defaultIds[i]));
            }
        }
        for(int i = 0; i < ids.size(); i++) {
            int id = ((Integer)ids.elementAt(i)).intValue();
            // Integer equality is by value. Example: ids {2, 150} clears slot 150 only, since 2 is
            // a default id.
            if(!keptIds.contains(new Integer(id))) {
                images[id] = null;
            }
        }
        System.gc();
    }
}
