/*
 * Lazily built singleton that forwards guide lookups and deletes to FunctionGuideDao, creating
 * that DAO's static instance on first use so that both classes hold the same object.
 */
package unnamed;

import com.garvitor.ibody.model.guide.FunctionGuide;

public final class FunctionGuideManager {
	private static FunctionGuideManager instance;

	public static FunctionGuideManager getInstance() {
		if (instance == null) {
			instance = new FunctionGuideManager();
		}
		return instance;
	}

	private FunctionGuideDao dao;

	private FunctionGuideManager() {
		if (FunctionGuideDao.instance == null) {
			FunctionGuideDao.instance = new FunctionGuideDao();
		}
		dao = FunctionGuideDao.instance;
	}

	public final FunctionGuide getGuide(String type) {
		FunctionGuide functionGuide = this.dao.queryGuide(type);
		return functionGuide;
	}

	public final int deleteGuide(String type) {
		return this.dao.deleteGuideByType(type);
	}
}
