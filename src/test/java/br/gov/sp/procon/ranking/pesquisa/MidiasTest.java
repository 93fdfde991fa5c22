/*
 * Checks the media screens: the video list and its player, the video and audio tabs, the home
 * YouTube button and the news pager. Each test either builds an activity or hosts a fragment
 * inside a bare AppCompatActivity. It then clicks a view and reads the intent that Robolectric
 * recorded. Only the video case goes on to build the started screen, through the shared abrir
 * helper. The news test alone advances the main looper's clock to let a delayed load finish.
 */
package br.gov.sp.procon.ranking.pesquisa;

import static br.gov.sp.procon.ranking.pesquisa.PesquisaEmpresasTest.abrir;
import static br.gov.sp.procon.ranking.pesquisa.PesquisaEmpresasTest.linha;
import static br.gov.sp.procon.ranking.pesquisa.PesquisaEmpresasTest.texto;
import static br.gov.sp.procon.ranking.support.AppTest.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.ActionBarDrawerActivity;
import br.gov.sp.procon.ranking.activity.MidiaActivity;
import br.gov.sp.procon.ranking.activity.YouTubeActivity;
import br.gov.sp.procon.ranking.enums.AudioEnum;
import br.gov.sp.procon.ranking.enums.YouTubeEnum;
import br.gov.sp.procon.ranking.fragments.ControleNoticiasFragment;
import br.gov.sp.procon.ranking.fragments.midias.MidiasTabBarAudiosFragment;
import br.gov.sp.procon.ranking.fragments.midias.MidiasTabBarVideosFragment;
import br.gov.sp.procon.ranking.util.Constantes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Media: the video list and the player, the video and audio tabs, the home YouTube button, the news pager. */
@RunWith(RobolectricTestRunner.class)
public class MidiasTest {

    @Before
    public void servidor() {
        startServer();
    }

    @Test
    public void videoEscolhidoAbreOPlayerComSeuTitulo() {
        MidiaActivity midias = Robolectric.buildActivity(MidiaActivity.class).setup().get();
        ListView lv = midias.findViewById(R.id.lvMidias);
        // One row per YouTubeEnum constant, in enum order, so row 1 must carry the title of
        // values()[1].
        assertEquals(YouTubeEnum.values().length, lv.getAdapter().getCount());
        assertEquals(YouTubeEnum.values()[1].getTitle(), texto(linha(lv, 1), R.id.textView_title));

        lv.performItemClick(linha(lv, 1), 1, 1);
        Intent intent = shadowOf(midias).getNextStartedActivity();
        // The extra carries the clicked position, which is the enum index. The default of -1 makes
        // a missing extra fail instead of matching 0.
        assertEquals(1, intent.getIntExtra(Constantes.YOUTUBE_INTENT_PARAMETERS_VIDEO_ID, -1));
        YouTubeActivity player = abrir(YouTubeActivity.class, intent);
        assertEquals(YouTubeEnum.values()[1].getTitle(), texto(player, R.id.txtYouTubeVideo));
    }

    @Test
    public void abaDeVideosAbreOPlayer() {
        AppCompatActivity tela = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found on the next line
        // without idling the looper.
        tela.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MidiasTabBarVideosFragment()).commitNow();
        assertEquals("Assista aos vídeos informativos do Procon-SP", texto(tela, R.id.txtTituloInformativo));

        ListView lv = tela.findViewById(R.id.lvMidias);
        lv.performItemClick(linha(lv, 2), 2, 2);
        Intent intent = shadowOf(tela).getNextStartedActivity();
        // The tab's intent is only inspected, not opened, so the target class and the position
        // extra are what this test guards.
        assertEquals(YouTubeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra(Constantes.YOUTUBE_INTENT_PARAMETERS_VIDEO_ID, -1));
    }

    @Test
    public void abaDeAudiosAbreOAudioEscolhido() {
        AppCompatActivity tela = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        tela.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MidiasTabBarAudiosFragment()).commitNow();
        assertEquals("Ouça os áudios informativos do Procon-SP", texto(tela, R.id.txtTituloInformativo));

        ListView lv = tela.findViewById(R.id.lvMidias);
        assertEquals(AudioEnum.values()[1].getTitle(), texto(linha(lv, 1), R.id.textView_title));
        lv.performItemClick(linha(lv, 1), 1, 1);
        Intent intent = shadowOf(tela).getNextStartedActivity();
        // Audio does not go through an app screen: the click fires a plain ACTION_VIEW with the
        // enum's URL for another app to handle.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(AudioEnum.values()[1].getUrl(), intent.getDataString());
    }

    @Test
    public void botaoYouTubeDaHomeAbreOCanal() {
        ActionBarDrawerActivity home = Robolectric.buildActivity(ActionBarDrawerActivity.class).setup().get();
        home.findViewById(R.id.imgbtnYOUTUBEPROCON).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.youtube.com/channel/UCswbs5L7AevhKAHR2Fft87w", intent.getDataString());
    }

    @Test
    public void noticiasAparecemNoPagerDepoisDoCarregamento() {
        Activity tela = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // ControleNoticiasFragment uses the framework fragment manager, not the support one. There
        // commit is asynchronous, so executePendingTransactions is needed before its views exist.
        tela.getFragmentManager().beginTransaction().add(android.R.id.content, new ControleNoticiasFragment()).commit();
        tela.getFragmentManager().executePendingTransactions();
        ViewPager pager = tela.findViewById(R.id.pager);
        // Until the news arrive, the pager stays hidden.
        assertEquals(View.GONE, pager.getVisibility());

        // Moves Robolectric's paused main-looper clock forward 4 seconds, which runs tasks posted
        // or delayed within that window. This is what lets the load end and swap the loading
        // layout for the pager and indicator.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, tela.findViewById(R.id.linearLayoutLoading).getVisibility());
        assertEquals(View.VISIBLE, tela.findViewById(R.id.indicator).getVisibility());
        assertEquals(5, pager.getAdapter().getCount());
        List<String> paginas = new ArrayList<>();
        // A ViewPager only creates views for the current page and its offscreen neighbours, so its
        // children cover just a few of the 5 pages and not necessarily in page order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            paginas.add(texto(pager.getChildAt(i), R.id.txtNoticia));
        }
        // The collected list is the failure message, showing which pages did exist when the check
        // fails.
        assertTrue(paginas.toString(), paginas.contains("Noticia 0") && paginas.contains("Noticia 1"));
    }
}
