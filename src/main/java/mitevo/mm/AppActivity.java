package mitevo.mm;

import org.briviro.core.BriviroActivity;

/**
 * 本类请继承自 BriviroActivity。
 * 例如:
 * <pre>
 *  public class AppActivity extends BriviroActivity {
 *      ... ...
 *  }
 * </pre>
 */
public class AppActivity 
		extends BriviroActivity {

}
