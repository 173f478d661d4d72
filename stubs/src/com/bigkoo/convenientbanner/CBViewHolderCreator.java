// Stand-in for com.bigkoo.convenientbanner.CBViewHolderCreator (ConvenientBanner library): makes one page holder per banner page.
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder> {
	Holder createHolder();
}
