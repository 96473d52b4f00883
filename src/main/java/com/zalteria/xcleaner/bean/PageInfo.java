/*
 * Tracks paging state: the current and next page indexes, the total item count and the page size.
 * setCurrentIndex clamps the index to the valid range of pages.
 */
package com.zalteria.xcleaner.bean;

public class PageInfo {
	private static final int ONE_PANGE_NUMBER = 20;
	public static final String COUNT_NAME = "count";
	public static final String TOTAL_COUNT_NAME = "totalCount";
	private int currentIndex = 1;
	private int nextIndex = -1;
	private int totalCount;
	private int onePageNumber = ONE_PANGE_NUMBER;

	public int getCurrentIndex() {
		return currentIndex;
	}

	public int getNextIndex() {
		return nextIndex;
	}

	public int getOnePageNumber() {
		return onePageNumber;
	}
	
	public int getTotalCount() {
		return totalCount;
	}
	public void setCurrentIndex(int currentIndex) {
		// Clamping happens only when totalCount and onePageNumber are both positive, so any index,
		// even 0 or a negative one, is stored as given until setTotalCounts has been called.
		if (totalCount > 0 && onePageNumber > 0) {
			// The last page is (totalCount - 1) / onePageNumber + 1. With 45 items and 20 per page
			// that is 44 / 20 + 1 = 3, so a request for page 5 becomes 3 and a request for page 0
			// becomes 1.
			if (currentIndex > (totalCount - 1) / onePageNumber + 1) {
				currentIndex = (totalCount - 1) / onePageNumber + 1;
			} else if (currentIndex <= 0) {
				currentIndex = 1;
			}
		}
		this.currentIndex = currentIndex;
	}

	public void setNextIndex(int nextIndex) {
		this.nextIndex = nextIndex;
	}

	public void setOnePageNumber(int onePageNumber) {
		this.onePageNumber = onePageNumber;
	}

	public void setTotalCounts(int totalCount) {
		this.totalCount = totalCount;
	}

}
