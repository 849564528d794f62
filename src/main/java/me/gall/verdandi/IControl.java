package me.gall.verdandi;

/**
 * Position and direction codes; several names share a value, so a code alone cannot tell which one
 * was meant.
 */
public interface IControl {
	
	int LEFTBOTTOM = 0x00;
	int RIGHTBOTTOM = 0x01;
	int HCENTERBOTTOM = 0x02;

	int LEFT = 0x02;
	int RIGHT = 0x04;

	int UP = 0x01;
	int DOWN = 0x03;

	int DISPERSION = 0x03;

	int LEFTUP = 0x04;
	/**
	 * Equals 0x05, the bitwise OR of RIGHT and UP.
	 */
	int RIGHTUP = RIGHT | UP;
	
	int GestureControl(int num, int startX, int startY, int endY);
	
}
