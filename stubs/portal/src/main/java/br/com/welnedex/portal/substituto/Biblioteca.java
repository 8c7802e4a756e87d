/*
 * Substituto do Liferay Portal (stubs/portal): o Document Library (DLAppLocalService e DLAppService).
 * Guarda cada arquivo e cada versao dele numa pasta do disco: <pasta>/<fileEntryId>/<versao>.
 */
package br.com.welnedex.portal.substituto;

import static br.com.welnedex.portal.substituto.Proxies.proxy;

import com.liferay.document.library.kernel.exception.NoSuchFileEntryException;
import com.liferay.document.library.kernel.exception.NoSuchFolderException;
import com.liferay.document.library.kernel.service.DLAppLocalService;
import com.liferay.document.library.kernel.service.DLAppService;
import com.liferay.portal.kernel.repository.model.FileEntry;
import com.liferay.portal.kernel.repository.model.FileVersion;
import com.liferay.portal.kernel.repository.model.Folder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Biblioteca {

	public Biblioteca(File pasta, PortalSubstituto portal) {
		_pasta = pasta;
		_portal = portal;
	}

	/** O arquivo guardado de uma versao (para os testes). */
	public File arquivo(long fileEntryId, String versao) {
		return new File(_pasta, fileEntryId + "/" + versao);
	}

	/** As versoes guardadas de um arquivo, da primeira a ultima; vazia se ele nao existe. */
	public List<String> versoes(long fileEntryId) {
		Entrada e = _entradas.get(fileEntryId);

		return (e == null) ? new ArrayList<>() : e.versoes;
	}

	/** O que aconteceu nos arquivos desde a ultima vez que o portal limpou a lista. */
	public final List<String> eventos = new ArrayList<>();

	DLAppLocalService servicoLocal() {
		return proxy(
			DLAppLocalService.class, null,
			"getFolder", (Proxies.Fn)a -> {
				for (Folder f : _pastas) {
					// In this stub getFolder only finds a folder by repository, parent folder and
					// name, and any call with just a folder id throws NoSuchFolderException;
					// Liferay's getFolder(long) returns that folder.
					if ((a.length == 3) && (f.getRepositoryId() == (long)a[0]) && (f.getParentFolderId() == (long)a[1]) && f.getName().equals(a[2])) {
						return f;
					}
				}

				throw new NoSuchFolderException("Pasta " + a[a.length - 1]);
			},
			"addFolder", (Proxies.Fn)a -> {
				long id = _portal.contar(Folder.class.getName());
				Folder f = proxy(Folder.class, null, "getFolderId", id, "getRepositoryId", a[1], "getParentFolderId", a[2], "getName", a[3]);

				// This stub adds a folder even when its parent already has one of that name, where
				// Liferay throws DuplicateFolderNameException.
				_pastas.add(f);
				eventos.add("pasta " + id + " " + a[3] + " criada");

				return f;
			},
			"addFileEntry", (Proxies.Fn)a -> {
				Entrada e = new Entrada();

				e.id = _portal.contar(FileEntry.class.getName());
				e.grupo = (long)a[1];
				e.pasta = (long)a[2];
				e.nome = (String)a[3];
				e.titulo = (String)a[5];
				e.descricao = (String)a[6];
				// This stub ignores the mime type and change log and accepts a title already used
				// in the folder, where Liferay throws DuplicateFileEntryException.
				_entradas.put(e.id, e);
				_guardar(e, "1.0", a[8]);
				eventos.add("arquivo " + e.id + " " + e.titulo + " v1.0 guardado na pasta " + e.pasta);

				return _arquivo(e);
			},
			"getFileEntry", (Proxies.Fn)a -> _arquivo(_entrada((long)a[0])),
			"deleteFileEntry", (Proxies.Fn)a -> {
				eventos.add("arquivo " + a[0] + " " + _entrada((long)a[0]).titulo + " excluido");
				_entradas.remove(a[0]);

				for (File f : arquivo((long)a[0], "").listFiles()) {
					Files.delete(f.toPath());
				}

				return null;
			});
	}

	/** updateFileEntry: uma nova versao (1.0 -> 1.1; 2.0 se majorVersion) com o novo conteudo. */
	DLAppService servico() {
		return proxy(
			DLAppService.class, null,
			"updateFileEntry", (Proxies.Fn)a -> {
				Entrada e = _entrada((long)a[0]);
				String[] v = e.versoes.get(e.versoes.size() - 1).split("\\.");
				boolean maior = (boolean)a[6];

				e.nome = (String)a[1];
				e.titulo = (String)a[3];
				e.descricao = (String)a[4];
				_guardar(e, maior ? (Integer.parseInt(v[0]) + 1) + ".0" : v[0] + "." + (Integer.parseInt(v[1]) + 1), a[7]);
				eventos.add("arquivo " + e.id + " " + e.titulo + " v" + e.versoes.get(e.versoes.size() - 1) + " (de " + e.nome + ")");

				return _arquivo(e);
			});
	}

	private FileEntry _arquivo(Entrada e) {
		String versao = e.versoes.get(e.versoes.size() - 1);
		FileVersion fv = proxy(FileVersion.class, null, "getVersion", versao, "getContentStream", (Proxies.Fn)a -> Files.newInputStream(arquivo(e.id, versao).toPath()));

		return proxy(
			FileEntry.class, null, "getFileEntryId", e.id, "getRepositoryId", e.grupo, "getFolderId", e.pasta, "getTitle", e.titulo,
			"getDescription", e.descricao, "getVersion", versao, "getFileVersion", fv, "getLatestFileVersion", fv, "toString", "FileEntry " + e.id + " " + e.titulo + " v" + versao);
	}

	private Entrada _entrada(long id) throws NoSuchFileEntryException {
		Entrada e = _entradas.get(id);

		if (e == null) {
			throw new NoSuchFileEntryException("Arquivo " + id);
		}

		return e;
	}

	private void _guardar(Entrada e, String versao, Object conteudo) throws IOException {
		File destino = arquivo(e.id, versao);

		destino.getParentFile().mkdirs();

		if (conteudo instanceof File) {
			Files.copy(((File)conteudo).toPath(), destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		else {
			try (InputStream is = (conteudo instanceof byte[]) ? new ByteArrayInputStream((byte[])conteudo) : (InputStream)conteudo) {
				Files.copy(is, destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}

		e.versoes.add(versao);
	}

	private static class Entrada {

		long id, grupo, pasta;
		String nome, titulo, descricao;
		final List<String> versoes = new ArrayList<>();

	}

	private final Map<Long, Entrada> _entradas = new LinkedHashMap<>();
	private final File _pasta;
	private final List<Folder> _pastas = new ArrayList<>();
	private final PortalSubstituto _portal;

}
