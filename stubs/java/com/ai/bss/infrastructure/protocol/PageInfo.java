// Stand-in for the outside framework's PageInfo: a 0-based page number, a page size and the total
// of all matching rows, which the query writes back.
package com.ai.bss.infrastructure.protocol;

public class PageInfo {

    private final int pageNumber;
    private final int pageSize;
    private long totalNumber;

    public PageInfo(int pageNumber, int pageSize) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(long totalNumber) {
        this.totalNumber = totalNumber;
    }
}
