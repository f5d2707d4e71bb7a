/*
 * Keeps one optional instance per network slot in static fields and fans the host activity's
 * create, resume and pause events out to whichever slots are non-null, in a fixed slot order. As
 * FallbackCallbacks, it walks currentFallbackIndex upward on each showNextFallback call and picks
 * a network only when the leadBoltNetwork branch applies. It then binds that network to itself and
 * shows it in the view found by the network's id. resetFallbackIndex rewinds the walk to 0. All
 * state is static, so every instance and every activity share one index and one set of slot
 * instances.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.Activity;
import android.view.View;

public final class FallbackNetworkManager
    implements FallbackCallbacks
{
    /**
     * Compile-time false; it sets maxFallbackIndex and decides whether showNextFallback can ever
     * pick leadBoltNetwork.
     */
    private static final boolean leadBoltEnabled = false;
    private static final boolean reservedFlag = false;
    /**
     * Slots start null, and every forwarding method skips a null slot. Within this class the only
     * writer is showNextFallback, which creates leadBoltNetwork on its first pick.
     */
    private static LeadBoltNetwork leadBoltNetwork = null;
    private static EighthSlotNetwork eighthSlotNetwork = null;
    private static FirstSlotNetwork firstSlotNetwork = null;
    private static DisabledNetworkOne disabledNetworkOne = null;
    private static DisabledNetworkTwo disabledNetworkTwo = null;
    private static DisabledNetworkThree disabledNetworkThree = null;
    private static DisabledNetworkFour disabledNetworkFour = null;
    private static DisabledNetworkFive disabledNetworkFive = null;
    private static SixthSlotNetwork sixthSlotNetwork = null;
    private static SecondSlotNetwork secondSlotNetwork = null;
    private static ThirdSlotNetwork thirdSlotNetwork = null;
    private static FourthSlotNetwork fourthSlotNetwork = null;
    private static TenthSlotNetwork tenthSlotNetwork = null;
    private static TwelfthSlotNetwork twelfthSlotNetwork = null;
    private static FifteenthSlotNetwork fifteenthSlotNetwork = null;
    /**
     * Per-slot positions, -1 except seventhNetworkIndex at 0; the walk in showNextFallback reads
     * currentFallbackIndex, not these.
     */
    private static int firstNetworkIndex = -1;
    private static int secondNetworkIndex = -1;
    private static int thirdNetworkIndex = -1;
    private static int fourthNetworkIndex = -1;
    private static int fifthNetworkIndex = -1;
    private static int sixthNetworkIndex = -1;
    private static int seventhNetworkIndex = 0;
    private static int eighthNetworkIndex = -1;
    private static int ninthNetworkIndex = -1;
    private static int tenthNetworkIndex = -1;
    private static int eleventhNetworkIndex = -1;
    private static int twelfthNetworkIndex = -1;
    private static int thirteenthNetworkIndex = -1;
    private static int fourteenthNetworkIndex = -1;
    private static int fifteenthNetworkIndex = -1;
    private static int sixteenthNetworkIndex = -1;
    private static int seventeenthNetworkIndex = -1;
    private static int eighteenthNetworkIndex = -1;
    private static int nineteenthNetworkIndex = -1;
    private static int twentiethNetworkIndex = -1;
    private static int twentyFirstNetworkIndex = -1;
    private static int twentySecondNetworkIndex = -1;
    private static int twentyThirdNetworkIndex = -1;
    private static int twentyFourthNetworkIndex = -1;
    private static int twentyFifthNetworkIndex = -1;
    private static int twentySixthNetworkIndex = -1;
    private static int twentySeventhNetworkIndex = -1;
    private static int twentyEighthNetworkIndex = -1;
    private static int twentyNinthNetworkIndex = -1;
    private static int thirtiethNetworkIndex = -1;
    /**
     * Position of the fallback walk, shared by all instances. It starts at the int default 0,
     * rises by one on each showNextFallback call with a non-null view, and returns to 0 only
     * through resetFallbackIndex.
     */
    private static int currentFallbackIndex;
    private static final int maxFallbackIndex;
    private static boolean stateFlag = false;

    /**
     * Math.max(0, 9) gives 9 with leadBoltEnabled false and Math.max(1, 9) also gives 9 with it
     * true, so the walk's upper bound is 9 either way.
     */
    static
    {
        int i;
        if (leadBoltEnabled)
            i = 1;
        else
            i = 0;
        maxFallbackIndex = Math.max(i, 9);
    }

    /**
     * Forwards onActivityCreated to each non-null slot in a fixed order: first, second, third,
     * fourth, disabled one, sixth, leadBolt, eighth, disabled four, tenth, disabled five, twelfth,
     * disabled three, disabled two, fifteenth. notifyResumed, notifyPaused and both check methods
     * repeat this exact order, so a slot added to one belongs in all five.
     */
    static void notifyCreated(Activity activity)
    {
        if (firstSlotNetwork != null)
            firstSlotNetwork.onActivityCreated(activity);
        if (secondSlotNetwork != null)
            secondSlotNetwork.onActivityCreated(activity);
        if (thirdSlotNetwork != null)
            thirdSlotNetwork.onActivityCreated(activity);
        if (fourthSlotNetwork != null)
            fourthSlotNetwork.onActivityCreated(activity);
        if (disabledNetworkOne != null)
            disabledNetworkOne.onActivityCreated(activity);
        if (sixthSlotNetwork != null)
            sixthSlotNetwork.onActivityCreated(activity);
        if (leadBoltNetwork != null)
            leadBoltNetwork.onActivityCreated(activity);
        if (eighthSlotNetwork != null)
            eighthSlotNetwork.onActivityCreated(activity);
        if (disabledNetworkFour != null)
            disabledNetworkFour.onActivityCreated(activity);
        if (tenthSlotNetwork != null)
            tenthSlotNetwork.onActivityCreated(activity);
        if (disabledNetworkFive != null)
            disabledNetworkFive.onActivityCreated(activity);
        if (twelfthSlotNetwork != null)
            twelfthSlotNetwork.onActivityCreated(activity);
        if (disabledNetworkThree != null)
            disabledNetworkThree.onActivityCreated(activity);
        if (disabledNetworkTwo != null)
            disabledNetworkTwo.onActivityCreated(activity);
        if (fifteenthSlotNetwork != null)
            fifteenthSlotNetwork.onActivityCreated(activity);
    }

    /**
     * Visits the same slots in the same order and calls only getClass() on each non-null one;
     * nothing is forwarded to the networks.
     */
    static void checkNetworks()
    {
        if (firstSlotNetwork != null)
        {
            firstSlotNetwork.getClass();
        };
        if (secondSlotNetwork != null)
        {
            secondSlotNetwork.getClass();
        };
        if (thirdSlotNetwork != null)
        {
            thirdSlotNetwork.getClass();
        };
        if (fourthSlotNetwork != null)
        {
            fourthSlotNetwork.getClass();
        };
        if (disabledNetworkOne != null)
        {
            disabledNetworkOne.getClass();
        };
        if (sixthSlotNetwork != null)
        {
            sixthSlotNetwork.getClass();
        };
        if (leadBoltNetwork != null)
        {
            leadBoltNetwork.getClass();
        };
        if (eighthSlotNetwork != null)
        {
            eighthSlotNetwork.getClass();
        };
        if (disabledNetworkFour != null)
        {
            disabledNetworkFour.getClass();
        };
        if (tenthSlotNetwork != null)
        {
            tenthSlotNetwork.getClass();
        };
        if (disabledNetworkFive != null)
        {
            disabledNetworkFive.getClass();
        };
        if (twelfthSlotNetwork != null)
        {
            twelfthSlotNetwork.getClass();
        };
        if (disabledNetworkThree != null)
        {
            disabledNetworkThree.getClass();
        };
        if (disabledNetworkTwo != null)
        {
            disabledNetworkTwo.getClass();
        };
        if (fifteenthSlotNetwork != null)
        {
            fifteenthSlotNetwork.getClass();
        };
    }

    /**
     * Forwards onActivityResumed in the notifyCreated order. A slot created by showNextFallback
     * after the activity's create event receives resume calls without having seen that create
     * call.
     */
    static void notifyResumed(Activity activity)
    {
        if (firstSlotNetwork != null)
            firstSlotNetwork.onActivityResumed(activity);
        if (secondSlotNetwork != null)
            secondSlotNetwork.onActivityResumed(activity);
        if (thirdSlotNetwork != null)
            thirdSlotNetwork.onActivityResumed(activity);
        if (fourthSlotNetwork != null)
            fourthSlotNetwork.onActivityResumed(activity);
        if (disabledNetworkOne != null)
            disabledNetworkOne.onActivityResumed(activity);
        if (sixthSlotNetwork != null)
            sixthSlotNetwork.onActivityResumed(activity);
        if (leadBoltNetwork != null)
            leadBoltNetwork.onActivityResumed(activity);
        if (eighthSlotNetwork != null)
            eighthSlotNetwork.onActivityResumed(activity);
        if (disabledNetworkFour != null)
            disabledNetworkFour.onActivityResumed(activity);
        if (tenthSlotNetwork != null)
            tenthSlotNetwork.onActivityResumed(activity);
        if (disabledNetworkFive != null)
            disabledNetworkFive.onActivityResumed(activity);
        if (twelfthSlotNetwork != null)
            twelfthSlotNetwork.onActivityResumed(activity);
        if (disabledNetworkThree != null)
            disabledNetworkThree.onActivityResumed(activity);
        if (disabledNetworkTwo != null)
            disabledNetworkTwo.onActivityResumed(activity);
        if (fifteenthSlotNetwork != null)
            fifteenthSlotNetwork.onActivityResumed(activity);
    }

    /**
     * Same getClass() pass as checkNetworks, over the same slots in the same order.
     */
    static void checkNetworksAgain()
    {
        if (firstSlotNetwork != null)
        {
            firstSlotNetwork.getClass();
        };
        if (secondSlotNetwork != null)
        {
            secondSlotNetwork.getClass();
        };
        if (thirdSlotNetwork != null)
        {
            thirdSlotNetwork.getClass();
        };
        if (fourthSlotNetwork != null)
        {
            fourthSlotNetwork.getClass();
        };
        if (disabledNetworkOne != null)
        {
            disabledNetworkOne.getClass();
        };
        if (sixthSlotNetwork != null)
        {
            sixthSlotNetwork.getClass();
        };
        if (leadBoltNetwork != null)
        {
            leadBoltNetwork.getClass();
        };
        if (eighthSlotNetwork != null)
        {
            eighthSlotNetwork.getClass();
        };
        if (disabledNetworkFour != null)
        {
            disabledNetworkFour.getClass();
        };
        if (tenthSlotNetwork != null)
        {
            tenthSlotNetwork.getClass();
        };
        if (disabledNetworkFive != null)
        {
            disabledNetworkFive.getClass();
        };
        if (twelfthSlotNetwork != null)
        {
            twelfthSlotNetwork.getClass();
        };
        if (disabledNetworkThree != null)
        {
            disabledNetworkThree.getClass();
        };
        if (disabledNetworkTwo != null)
        {
            disabledNetworkTwo.getClass();
        };
        if (fifteenthSlotNetwork != null)
        {
            fifteenthSlotNetwork.getClass();
        };
    }

    /**
     * Forwards onActivityPaused in the same slot order; with every slot still null, a pause has no
     * effect.
     */
    static void notifyPaused(Activity activity)
    {
        if (firstSlotNetwork != null)
            firstSlotNetwork.onActivityPaused(activity);
        if (secondSlotNetwork != null)
            secondSlotNetwork.onActivityPaused(activity);
        if (thirdSlotNetwork != null)
            thirdSlotNetwork.onActivityPaused(activity);
        if (fourthSlotNetwork != null)
            fourthSlotNetwork.onActivityPaused(activity);
        if (disabledNetworkOne != null)
            disabledNetworkOne.onActivityPaused(activity);
        if (sixthSlotNetwork != null)
            sixthSlotNetwork.onActivityPaused(activity);
        if (leadBoltNetwork != null)
            leadBoltNetwork.onActivityPaused(activity);
        if (eighthSlotNetwork != null)
            eighthSlotNetwork.onActivityPaused(activity);
        if (disabledNetworkFour != null)
            disabledNetworkFour.onActivityPaused(activity);
        if (tenthSlotNetwork != null)
            tenthSlotNetwork.onActivityPaused(activity);
        if (disabledNetworkFive != null)
            disabledNetworkFive.onActivityPaused(activity);
        if (twelfthSlotNetwork != null)
            twelfthSlotNetwork.onActivityPaused(activity);
        if (disabledNetworkThree != null)
            disabledNetworkThree.onActivityPaused(activity);
        if (disabledNetworkTwo != null)
            disabledNetworkTwo.onActivityPaused(activity);
        if (fifteenthSlotNetwork != null)
            fifteenthSlotNetwork.onActivityPaused(activity);
    }

    /**
     * Has an empty body, so it clears neither the slots nor currentFallbackIndex.
     */
    static void release()
    {
    }

    /**
     * Rewinds the walk, so the next showNextFallback stores 1 and scans from index 1 again.
     */
    @Override
    public final void resetFallbackIndex()
    {
        StringBuilder sb = new StringBuilder("resetting mCurrentFallbackIndex from ");
        sb.append(currentFallbackIndex);
        sb.append(" to 0");
        currentFallbackIndex = 0;
    }

    /**
     * Advances the walk one step and shows the picked network, if any, inside the host view.
     */
    @Override
    public final void showNextFallback(Activity activity, View view)
    {
        // A null view returns before the index moves, so such a call changes no state.
        if (view == null)
            return;
        StringBuilder sb = new StringBuilder("getNextFallbackNetwork - mCurrentFallbackIndex is: ");
        sb.append(currentFallbackIndex);
        StringBuilder sb2 = new StringBuilder("getNextFallbackNetwork starting from: ");
        sb2.append(currentFallbackIndex + 1);
        // The index is stored before the scan, so every call with a view advances it by one
        // whether or not a network is found. Starting from 0 it stores 1, and the next call stores
        // 2. After nine such calls it stores 10, which exceeds the bound and ends the scan at
        // once.
        int i = currentFallbackIndex + 1;
        currentFallbackIndex = i;
        FallbackNetwork fallbackNetwork;
        while (true)
        {
            // Passing maxFallbackIndex (9) ends the scan with no network; starting at 1, that
            // takes nine skips to reach 10.
            if (i > maxFallbackIndex)
            {
                fallbackNetwork = null;
                break;
            }
            // LeadBolt is the only network that can be chosen, and only while it is enabled
            if (!leadBoltEnabled || i != -1)
            {
                // This skip branch runs whenever leadBoltEnabled is false or i is not -1, which
                // with leadBoltEnabled false means every pass.
                i++;
                continue;
            }
            // On a pick, the index is rewritten to the chosen position, and leadBoltNetwork is
            // created once and reused on later picks.
            currentFallbackIndex = i;
            if (leadBoltNetwork == null)
                leadBoltNetwork = new LeadBoltNetwork();
            fallbackNetwork = leadBoltNetwork;
            StringBuilder sb4 = new StringBuilder("chose LeadBolt, index: ");
            sb4.append(i);
            break;
        }

        // The chosen network's callbacks point at this manager, whose methods act on the shared
        // static index, and it is flagged as a fallback before being shown.
        if (fallbackNetwork != null)
        {
            fallbackNetwork.callbacks = this;
            fallbackNetwork.isFallback = true;
        }
        if (fallbackNetwork != null)
        {
            // The incoming view is replaced by ViewFinder.findView's result for the network's view
            // id. show runs only if that lookup returns a view, and its boolean result is ignored.
            view = ViewFinder.findView(view, fallbackNetwork.getViewId());
            if (view != null)
                fallbackNetwork.show(activity, view);
        }
    }
}
