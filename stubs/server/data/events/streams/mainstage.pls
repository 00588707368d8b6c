[playlist]
NumberOfEntries=2
File1={server}/events/audio/mainstage.wav
Title1=Main Stage
Length1=-1
File2={server}/events/audio/mainstage-backup.wav
Title2=Main Stage (backup)
Length2=-1
Version=2
