/*
 * A factory whose kind decides what each zzb call builds. Kind 0 builds an AppSignalGenerator from
 * a context, an id list and version info. Any other kind builds a CardPile from a context, the
 * provider's value and an executor. Each call creates a new instance.
 */
package app.signal;

import android.content.Context;

import com.google.android.gms.internal.ads.zzche;
import com.google.android.gms.internal.ads.zzchs;
import com.google.android.gms.internal.ads.zzcki;
import com.google.android.gms.internal.ads.zzdsb;
import com.google.android.gms.internal.ads.zzepc;
import com.google.android.gms.internal.ads.zzffh;
import com.google.android.gms.internal.ads.zzgcs;
import com.google.android.gms.internal.ads.zzher;
import com.google.android.gms.internal.ads.zzhfa;

import java.util.List;

import version.VersionInfo;

public final class SignalGeneratorFactory implements zzher {
    public final int kind;
    public final zzche contextSource;
    public final zzhfa provider;

    public SignalGeneratorFactory(zzche contextSource, zzhfa provider, int kind) {
        this.kind = kind;
        this.contextSource = contextSource;
        this.provider = provider;
    }

    @Override
    public final Object zzb() {
        switch (kind) {
            case 0:
                Context context = contextSource.zza();
                // This call's result is discarded; only the call itself happens here.
                zzcki.zza();
                List idList = (List) zzepc.zzc();
                // For kind 0 the provider must be a zzchs, or the cast throws.
                VersionInfo jsConfig = ((zzchs) provider).zza();
                return new AppSignalGenerator(context, idList, jsConfig);
            default:
                Context localContext = contextSource.zza();
                // Other kinds take the provider's own zzb result and cast it to zzdsb.
                zzdsb unsafeDeps = (zzdsb) provider.zzb();
                zzgcs executor = zzffh.zzc();
                return new CardPile(localContext, unsafeDeps, executor);
        }
    }
}
