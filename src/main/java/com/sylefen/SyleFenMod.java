package com.sylefen;

import com.sylefen.config.ModConfig;
import com.sylefen.data.CardDataLoader;
import com.sylefen.network.ModNetworking;
import com.sylefen.registry.ModSounds;
import com.sylefen.util.ModLogger;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_3264;

/**
 * Ponto de entrada principal (common) do mod Football Collection.
 *
 * <p>Trabalho exclusivamente de cliente (HUD, Screen, keybinds) vive em
 * {@link com.sylefen.client.SyleFenClient}.
 *
 * <p>Responsabilidades aqui:
 * <ul>
 *   <li>Carregar a {@link ModConfig}.</li>
 *   <li>Registrar os sons do mod.</li>
 *   <li>Registrar o {@link com.sylefen.data.CardDataLoader} como
 *       listener de recarga de recursos (data pack loader).</li>
 *   <li>Inicializar a parte comum da rede.</li>
 * </ul>
 */
public final class SyleFenMod implements ModInitializer {

    /**
     * Runs once at startup on both sides. The reload listener has to be registered here because a
     * listener added after a reload has fired would not see that reload, and the card registry
     * would stay empty until the next one.
     */
    @Override
    public void onInitialize() {
        ModLogger.info("Inicializando {} ...", "Football Collection");

        // Configuração primeiro: outros subsistemas podem depender dela.
        ModConfig.load();

        // Registra os SoundEvents antes de qualquer serviço ou payload de rede
        // começar a tocá-los.
        ModSounds.initialize();

        // Registra o listener de dados de cartas. Deve ser definido antes do
        // ciclo de recarga de recursos disparar.
        ResourceManagerHelper.get(class_3264.field_14190) // SERVER_DATA
                .registerReloadListener(new CardDataLoader());

        // Registra os tipos de payload e handlers comuns da rede.
        ModNetworking.initializeCommon();

        ModLogger.info("{} inicializado com sucesso.", "Football Collection");
    }
}
