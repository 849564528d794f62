package me.gall.verdandi;

/**
 * Social features; the LAUNCH_ constants are the content codes for launch(int).
 */
public interface ISocial {
	
	
	public final static int LAUNCH_DASHBOARD = 0;
	public final static int LAUNCH_GAME_DETAIL = 1;
	public final static int LAUNCH_GAME_LEADERBOARD = 2;
	public final static int LAUNCH_GAME_ARCHIEVEMENT = 3;
	public final static int LAUNCH_GAME_OTHER = 4;
	
	public void launch();

	public void	launch(int content);

	public void uploadScore(String categoryId, int score);

	public void shareStatus(String content);
	
	public void uploadAchievement(String achievementId);
	
	public void uploadBilling(String orderID, String type, int amount);

}
