package ads.data;

/** The pre-bid of an attached network for a rewarded unit: the reward slot it bids for. */
public class BidReward {
    private final AdReward source;

    public BidReward(AdReward source) { this.source = source; }

    public String getRewardId() { return source.getId(); }
}
