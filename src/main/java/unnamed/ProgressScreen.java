/*
 * Draws a loading screen with a percentage and a bar that creep toward a target value. lateUpdate
 * raises the target about every 1.5 seconds while BF_MIDlet reports busy, and sets it to 100 once
 * it is not. paint moves the shown progress toward that target a few points per frame. When the
 * shown value reaches 100 and the app is idle, the screen switches to the one chosen by the static
 * stage. Its images, ids 0 to 3, are loaded through ImageCache when the screen is built.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

import java.util.Vector;

public final class ProgressScreen extends Screen {
    private int targetValue = 0;
    private int progress = 0;
    private int maxValue = 100;
    private int tickInterval = 1500;
    /**
     * Static and reset to 0 by the constructor. 1, 2 and 3 pick splash, menu and game; any other
     * value stays on this screen.
     */
    public static int stage = 0;
    private long currentTime;
    /**
     * Starts at 0, so the first busy tick fires at once, since the current time is far past 1500
     * ms.
     */
    private long lastTickTime;

    private Vector idList = new Vector();
    /**
     * Same ids as ImageCache's defaults, so these images survive releaseImages.
     */
    private int[] ids = new int[]{0, 1, 2, 3};

    public ProgressScreen() {
        preload();
        stage = 0;
    }

    private void preload() {
        if(this.idList.size() != this.ids.length) {
            this.idList.removeAllElements();
            for(int i = 0; i < this.ids.length; i++) {
                this.idList.addElement(new Integer(this.ids[i]));
            }
        }
        ImageCache.loadImages(this.idList);
    }

    @Override
    public final void show() {
        // Both restart at 0 so every showing runs the bar from empty.
        targetValue = 0;
        progress = 0;
        super.show();
    }

    @Override
    public final void update() {
    }

    @Override
    public final void paint(com.compat.midp.ui.Graphics g) {
        GameUtil.clearScreen(g);
        
        // Steps never pass the target: 10 while 10 or more remain, then 5, then 1. Example: from 0
        // toward 19 the values go 10, 15, 16, 17, 18, 19.
        if(progress < targetValue) {
            if(targetValue - progress >= 10) {
                progress = progress + 10;
            }
            else if(targetValue - progress >= 5) {
                progress = progress + 5;
            }
            else {
                progress = progress + 1;
            }
        }

                GameUtil.iconLoader.drawNumber(g,ImageCache.images[2],progress,screenWidth/2,screenHeight/2-ImageCache.images[0].getHeight(),2,40);
                IconLoader.drawWhole(g,ImageCache.images[3],screenWidth/2+2,screenHeight/2-ImageCache.images[0].getHeight(),36,2);
        
        IconLoader.draw(g,ImageCache.images[0],screenWidth/2,screenHeight/2,40);
        IconLoader.drawWhole(g,ImageCache.images[0],screenWidth/2,screenHeight/2,36,2);

        g.setColor(255, 255, 255);
        g.drawRect(screenWidth/2 - ImageCache.images[1].getWidth(),screenHeight/2 - 25,ImageCache.images[1].getWidth()<<1,ImageCache.images[1].getHeight());
        // The clip width scales the bar by the progress percent. With an image 50 px wide the
        // frame is 100 px, and progress 40 shows 40 px.
        g.setClip(screenWidth/2 - ImageCache.images[1].getWidth(),screenHeight/2 - 25,(ImageCache.images[1].getWidth()<<1)*progress/100,ImageCache.images[1].getHeight());

        IconLoader.draw(g,ImageCache.images[1],screenWidth/2,screenHeight/2-20,40);
        IconLoader.drawWhole(g,ImageCache.images[1],screenWidth/2,screenHeight/2-20,36,2);

        // Restores the full clip so the text below is not cut to the bar.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0, 255, 0);
        if(stage == 2 || stage == 3) {
            GameUtil.textPager.showPagedSegment(g, "", 5, screenHeight/2,screenWidth - 10,screenHeight/2 - 5,1,0);
        }
    }

    @Override
    public final void lateUpdate() {
        if(!BF_MIDlet.instance.busy) {
            // Exact equality can be reached because paint never steps past targetValue, which
            // becomes maxValue once the app is not busy.
            if(progress == maxValue) {
                switch(stage) {
                    case 1:
                        BF_MIDlet.showSplash();
                    break;
                    case 2:
                        BF_MIDlet.showMenu();
                    break;
                    case 3:
                        BF_MIDlet.showGame();
                    break;
                    case 0:
                    default:
                    break;
                }
            }
        }
        if(!BF_MIDlet.instance.busy) {
            targetValue = maxValue;
        }
        else if(targetValue <= maxValue - 10) {
            currentTime = System.currentTimeMillis();
            if(currentTime - lastTickTime >= tickInterval) {
                lastTickTime = currentTime;
                targetValue = targetValue + 9 + GameUtil.randomIndex(2);
            }
        }
    }
}
