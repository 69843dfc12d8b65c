/*
 * Decides whether a captured time falls inside a programme's start and end, then calls one of two
 * callbacks. The programme map supplies the start and end strings, which are parsed into
 * milliseconds. The captured time is scaled to milliseconds and must satisfy start <= time < end,
 * and the target state must also have a selected channel. Kind 0 uses
 * ChipComposablesKt.parseTimestamp with the app.epg.state EpgUiState. Other kinds use
 * EpgScreenKt.parseTimeToMillis with app.vod.EpgUiState.
 */
package app.player.ui;

import app.epg.state.EpgUiState;
import com.rallarex.player.phone.ui.screen.ChipComposablesKt;
import app.ui.screen.EpgScreenKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.Map;

public final class TimeRangeCheck implements Function0 {
    public final int kind;
    public final Map params;
    public final long maxSeconds;
    public final Object target;
    public final Function1 onInRange;
    public final Function1 onOutOfRange;

    /**
     * The target is cast to a state type only inside invoke, so its type must match the kind.
     */
    public TimeRangeCheck(Map map, long j, Object obj, Function1 function1, Function1 function12, int i) {
        this.kind = i;
        this.params = map;
        this.maxSeconds = j;
        this.target = obj;
        this.onInRange = function1;
        this.onOutOfRange = function12;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Map params = this.params;
                Object obj = params.get("start");
                // A missing key or a null value becomes an empty string before parsing.
                String string = obj != null ? obj.toString() : null;
                if (string == null) {
                    string = "";
                }
                long jSafeParseTimestamp = ChipComposablesKt.parseTimestamp(string);
                Object obj2 = params.get("end");
                String string2 = obj2 != null ? obj2.toString() : null;
                long jSafeParseTimestamp2 = ChipComposablesKt.parseTimestamp(string2 != null ? string2 : "");
                // A non-positive parse result on either side counts as out of range, and the
                // programme map itself is passed on.
                if (jSafeParseTimestamp <= 0 || jSafeParseTimestamp2 <= 0) {
                    this.onOutOfRange.invoke(params);
                } else {
                    // maxSeconds is in seconds, the parsed timestamps in milliseconds
                    long j = 1000;
                    Map map;
                    // Start is inclusive and end is exclusive. With start 1000000 ms and end
                    // 2000000 ms, maxSeconds 1500 gives 1500000, which is in range; maxSeconds
                    // 2000 gives 2000000, which is not. The channel is read only after both bounds
                    // pass.
                    if (jSafeParseTimestamp <= this.maxSeconds * j && this.maxSeconds * j < jSafeParseTimestamp2
                            && (map = (Map) ((EpgUiState) this.target).getSelectedChannel()) != null) {
                        // The in-range callback receives the selected channel, not the programme
                        // map.
                        this.onInRange.invoke(map);
                    } else {
                        this.onOutOfRange.invoke(params);
                    }
                }
                break;
            default:
                // Same rules as kind 0, using the other parser and the other state type.
                Map params2 = this.params;
                Object obj3 = params2.get("start");
                String string3 = obj3 != null ? obj3.toString() : null;
                if (string3 == null) {
                    string3 = "";
                }
                long jSafeParseTimestamp3 = EpgScreenKt.parseTimeToMillis(string3);
                Object obj4 = params2.get("end");
                String string4 = obj4 != null ? obj4.toString() : null;
                long jSafeParseTimestamp4 = EpgScreenKt.parseTimeToMillis(string4 != null ? string4 : "");
                if (jSafeParseTimestamp3 <= 0 || jSafeParseTimestamp4 <= 0) {
                    this.onOutOfRange.invoke(params2);
                } else {
                    long j2 = 1000;
                    Map map2;
                    if (jSafeParseTimestamp3 <= this.maxSeconds * j2 && this.maxSeconds * j2 < jSafeParseTimestamp4
                            && (map2 = (Map) ((app.vod.EpgUiState) this.target).getSelectedChannel()) != null) {
                        this.onInRange.invoke(map2);
                    } else {
                        this.onOutOfRange.invoke(params2);
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
