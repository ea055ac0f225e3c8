package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @see UserDotDao
 */
public final class UserDotMap {

	/** 到提醒类型的数组的映射数据 */
	Map<Integer, List<Integer>> types = new ConcurrentHashMap<Integer, List<Integer>>();
}
