/*
 * Builds the EncoderConfig once, at class load. It maps each report model class, and ClassRegistry
 * itself, to its encoder, with DefaultEncoder as the fallback.
 */
package transport;

import common.EncoderConfig;

import fallback.DefaultEncoder;

import model.ClientReport;
import model.DroppedEvents;
import model.GlobalReport;
import model.ReportWindow;
import model.SourceReport;
import model.StorageReport;

import java.util.HashMap;

public abstract class ClassRegistry {

    public static final EncoderConfig registry;

    static {
        // Registers the encoder used for each class.
        final HashMap map = new HashMap();
        final HashMap map2 = new HashMap();
        // A class put twice keeps only its later encoder, because HashMap.put replaces the earlier
        // entry.
        map.put(ClassRegistry.class, RegistryEncoder.INSTANCE);
        map2.remove(ClassRegistry.class);
        map.put(ClientReport.class, ClientReportEncoder.INSTANCE);
        map2.remove(ClientReport.class);
        map.put(SourceReport.class, SourceReportEncoder.INSTANCE);
        map2.remove(SourceReport.class);
        map.put(DroppedEvents.class, DroppedEventsEncoder.INSTANCE);
        map2.remove(DroppedEvents.class);
        map.put(GlobalReport.class, GlobalReportEncoder.INSTANCE);
        map2.remove(GlobalReport.class);
        map.put(StorageReport.class, StorageReportEncoder.INSTANCE);
        map2.remove(StorageReport.class);
        map.put(ReportWindow.class, ReportWindowEncoder.INSTANCE);
        map2.remove(ReportWindow.class);
        // Both maps are copied into new HashMaps, so the config does not hold the local maps built
        // above.
        registry = new EncoderConfig(new HashMap(map), new HashMap(map2), DefaultEncoder.INSTANCE, 13);
    }
}
