package mitevo.mm;

/**
 * 本类用于配置一些在应用打包时需要配置的属性。
 * <p>
 * 在游戏发布时, 你应当将本类中的 {@link #DEBUG} 设置为 <code>false</code>。
 */
public final class AppConfig {

	/**
	 * 游戏发布时应当将本值设为 <code>false</code>。
	 */
	public static final boolean DEBUG = false;
}
